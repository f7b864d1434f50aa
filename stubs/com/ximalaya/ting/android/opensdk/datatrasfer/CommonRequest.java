// Stand-in for the online music service's CommonRequest (com.ximalaya opensdk, not on Maven
// Central). It answers from a small catalogue of categories' tags, albums and tracks in the data
// file ximalaya-catalogue.json on the class path (from stubs/), filtering, sorting and paging it
// as each request's parameters ask. Answers arrive on the main thread.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CommonRequest {
    public static final int ERROR_PARAM = 1;
    public static final int ERROR_NOT_FOUND = 404;
    public static final int ERROR_CATALOGUE = 500;
    private static final String CATALOGUE = "ximalaya-catalogue.json";
    private static final int DEFAULT_COUNT = 20;

    private static final CommonRequest INSTANCE = new CommonRequest();
    private static JSONObject sCatalogue;
    private String mAppKey;
    private String mPackId;

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    public void setAppkey(String appKey) {
        mAppKey = appKey;
    }

    public void setPackid(String packId) {
        mPackId = packId;
    }

    /** Loads the catalogue; requests also load it on first use. */
    public void init(Context context, String appSecret) {
        if (mAppKey == null || mPackId == null || appSecret == null) {
            throw new IllegalStateException("set the app key and pack id before init");
        }
        // The app secret is only checked for null and then dropped, and the key and pack id serve
        // only this check. The real SDK uses them to sign each request it sends to the service.
        catalogue();
    }

    private interface Query<T> {
        T run(JSONObject catalogue, Map<String, String> params) throws Exception;
    }

    private static <T> void answer(final Map<String, String> params, final Query<T> query, final IDataCallBack<T> callBack) {
        int code;
        String message;
        T result = null;
        try {
            // The query, including a first read of the catalogue, runs on the calling thread
            // before the callback is posted. The real SDK's request is asynchronous network work,
            // so the caller does not wait for it.
            result = query.run(catalogue(), params);
            code = 0;
            message = null;
        } catch (IllegalArgumentException e) {
            code = e.getMessage().startsWith("no ") ? ERROR_NOT_FOUND : ERROR_PARAM;
            message = e.getMessage();
        } catch (Exception e) {
            code = ERROR_CATALOGUE;
            message = "catalogue unreadable: " + e;
        }
        final int c = code;
        final String m = message;
        final T r = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (c == 0) {
                    callBack.onSuccess(r);
                } else {
                    callBack.onError(c, m);
                }
            }
        });
    }

    private static synchronized JSONObject catalogue() {
        if (sCatalogue == null) {
            try (InputStream in = CommonRequest.class.getClassLoader().getResourceAsStream(CATALOGUE)) {
                if (in == null) {
                    throw new IllegalStateException(CATALOGUE + " is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                sCatalogue = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sCatalogue;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " is required");
        }
        return value.trim();
    }

    private static int number(Map<String, String> params, String name, int byDefault) {
        String value = params.get(name);
        try {
            return value == null ? byDefault : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " must be a number");
        }
    }

    /** The page the "page" and "count" parameters ask for (pages count from 1). */
    private static <T> List<T> page(List<T> all, Map<String, String> params) {
        int count = number(params, "count", DEFAULT_COUNT);
        int page = number(params, "page", 1);
        if (count < 1 || page < 1) {
            throw new IllegalArgumentException("page and count start at 1");
        }
        int from = Math.min(all.size(), (page - 1) * count);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private static Album album(JSONObject o) {
        Album album = new Album();
        album.setId(o.optLong("id"));
        album.setCategoryId(o.optLong("category_id"));
        album.setAlbumTitle(o.optString("title"));
        album.setAlbumTags(o.optString("tags"));
        album.setAlbumIntro(o.optString("intro"));
        album.setCoverUrlSmall(o.optString("cover_url_small"));
        album.setCoverUrlMiddle(o.optString("cover_url_middle"));
        album.setCoverUrlLarge(o.optString("cover_url_large"));
        album.setPlayCount(o.optLong("play_count"));
        album.setComposedPriceType(o.optInt("price_type"));
        return album;
    }

    private static Track track(JSONObject o, Album album) {
        return new Track(o.optLong("id"), o.optString("title"), o.optInt("duration"), o.optInt("play_count"),
                o.optInt("download"), o.optString("play_url_64"), album.getCoverUrlSmall(),
                new SubordinatedAlbum(album.getAlbumTitle()));
    }

    private static List<Album> albums(JSONObject catalogue) {
        List<Album> albums = new ArrayList<Album>();
        JSONArray array = catalogue.optJSONArray("albums");
        for (int i = 0; array != null && i < array.length(); i++) {
            albums.add(album(array.optJSONObject(i)));
        }
        return albums;
    }

    /** Every track with its album, in catalogue order. */
    private static List<Track> tracks(JSONObject catalogue, long categoryId, long albumId) {
        List<Track> tracks = new ArrayList<Track>();
        JSONArray array = catalogue.optJSONArray("tracks");
        List<Album> albums = albums(catalogue);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            for (Album album : albums) {
                if (album.getId() == o.optLong("album_id") && (albumId < 0 || albumId == album.getId())
                        && (categoryId < 0 || categoryId == album.getCategoryId())) {
                    tracks.add(track(o, album));
                }
            }
        }
        return tracks;
    }

    private static boolean hasTag(Album album, String tag) {
        for (String t : album.getAlbumTags().split(",")) {
            if (t.trim().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /** The tags of a category (parameters category_id, type: 0 album tags). */
    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callBack) {
        answer(params, new Query<TagList>() {
            @Override
            public TagList run(JSONObject catalogue, Map<String, String> params) {
                required(params, "category_id");
                long category = number(params, "category_id", -1);
                // Only album tags (type 0) are served here. The real service also lists track tags
                // for type 1, which this stub rejects as a parameter error.
                if (number(params, "type", -1) != 0) {
                    throw new IllegalArgumentException("type must be 0 (album tags)");
                }
                List<Tag> tags = new ArrayList<Tag>();
                JSONArray array = catalogue.optJSONArray("tags");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o.optLong("category_id") == category) {
                        tags.add(new Tag(o.optString("name")));
                    }
                }
                return new TagList(tags);
            }
        }, callBack);
    }

    /**
     * A page of a category's albums, of one tag when tag_name is given; calc_dimension 2 lists the
     * newest first, 1 and 3 the most played first.
     */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        answer(params, new Query<AlbumList>() {
            @Override
            public AlbumList run(JSONObject catalogue, Map<String, String> params) {
                required(params, "category_id");
                long category = number(params, "category_id", -1);
                int dimension = number(params, "calc_dimension", -1);
                if (dimension < 1 || dimension > 3) {
                    throw new IllegalArgumentException("calc_dimension must be 1, 2 or 3");
                }
                String tag = params.get("tag_name");
                List<Album> found = new ArrayList<Album>();
                for (Album album : albums(catalogue)) {
                    if (album.getCategoryId() == category && (tag == null || tag.isEmpty() || hasTag(album, tag))) {
                        found.add(album);
                    }
                }
                // The service's hottest order (1) has no ranking of its own here and is served as
                // most played, the same as 3; newest is taken to mean the highest album id.
                Collections.sort(found, dimension == 2 ? new Comparator<Album>() {
                    @Override
                    public int compare(Album a, Album b) {
                        return Long.compare(b.getId(), a.getId());
                    }
                } : new Comparator<Album>() {
                    @Override
                    public int compare(Album a, Album b) {
                        return Long.compare(b.getPlayCount(), a.getPlayCount());
                    }
                });
                return new AlbumList(page(found, params));
            }
        }, callBack);
    }

    /** A page of an album's tracks (parameters album_id, sort asc or desc by catalogue order). */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        answer(params, new Query<TrackList>() {
            @Override
            public TrackList run(JSONObject catalogue, Map<String, String> params) {
                required(params, "album_id");
                long albumId = number(params, "album_id", -1);
                boolean known = false;
                for (Album album : albums(catalogue)) {
                    known |= album.getId() == albumId;
                }
                if (!known) {
                    throw new IllegalArgumentException("no album " + albumId);
                }
                List<Track> tracks = tracks(catalogue, -1, albumId);
                if ("desc".equals(params.get("sort"))) {
                    Collections.reverse(tracks);
                }
                return new TrackList(page(tracks, params));
            }
        }, callBack);
    }

    /**
     * A page of the tracks whose title or album title holds q (any case), within
     * category_id when given; calc_dimension 3 lists the most played first, 2 the newest first.
     */
    public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
        answer(params, new Query<SearchTrackList>() {
            @Override
            public SearchTrackList run(JSONObject catalogue, Map<String, String> params) {
                String q = required(params, "q").toLowerCase();
                int dimension = number(params, "calc_dimension", 1);
                List<Track> found = new ArrayList<Track>();
                for (Track track : tracks(catalogue, number(params, "category_id", -1), -1)) {
                    String text = (track.getTrackTitle() + " " + track.getAlbum().getAlbumTitle()).toLowerCase();
                    if (text.contains(q)) {
                        found.add(track);
                    }
                }
                // Relevance (1, the default) is not ranked here, so the matches stay in catalogue
                // order.
                if (dimension == 2 || dimension == 3) {
                    final boolean newest = dimension == 2;
                    Collections.sort(found, new Comparator<Track>() {
                        @Override
                        public int compare(Track a, Track b) {
                            return newest ? Long.compare(b.getDataId(), a.getDataId())
                                    : Integer.compare(b.getPlayCount(), a.getPlayCount());
                        }
                    });
                }
                return new SearchTrackList(page(found, params));
            }
        }, callBack);
    }
}
