/*
 * Shows the signed-in user's avatar, name, gender and age, and lets the user edit each one.
 * onCreate binds the views, attaches the click handlers, then fills the fields from HekrManager's
 * user cache. Name, gender and age edits each send a small org.json payload through
 * HekrManager.setProfile; on success they call getInfo and post a Profile event over EventBus
 * built from the activity's fields. A new avatar goes from camera or album, through a crop
 * activity writing PHOTO_SCALE_PATH, to showHead, which uploads it and then saves the returned URL
 * as the avatar. Every server callback re-enters the UI thread with runOnUiThread before touching
 * views or fields.
 */
package com.melsaro.cywifi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.GetProfileListener;
import com.melsaro.cywifi.bean.ProfileBean;
import com.melsaro.cywifi.bean.SetProfileListener;
import com.melsaro.cywifi.bean.UploadFileBean;
import com.melsaro.cywifi.bean.event.Profile;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.Util;
import com.melsaro.cywifi.widget.AutoLoadImager;
import com.melsaro.cywifi.widget.BottomDialog;

import java.io.File;

import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.utils.ErrorCodeUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PersonalInfoActivity extends BaseActivity {


    private LinearLayout vTotalLayout;
    private RelativeLayout vHeadLayout, vNameLayout, vGenderLayout, vAgeLayout;
    private AutoLoadImager vHead;
    private TextView vName, vSex, vAge;

    /**
     * The three request codes tell onActivityResult which step finished. The camera writes
     * PHOTO_PATH and the crop writes PHOTO_SCALE_PATH, so each new pick overwrites the previous
     * files.
     */
    private static int REQUEST_CAMERA = 1;
    private static int REQUEST_ALBUM = 2;
    private static int REQUEST_SCALE = 3;
    private final static String PHOTO_PATH = Environment.getExternalStorageDirectory() + "/photo.jpg";
    private final static String PHOTO_SCALE_PATH = Environment.getExternalStorageDirectory() + "/photo_scale.jpg";
    /**
     * Only age has an initializer; name and sex stay null until init runs. Age is kept as a
     * decimal string because the age list index is derived from it as age minus one.
     */
    private String name, sex, age = "1";

    /**
     * Set only after a successful upload, so a Profile event posted before any upload in this
     * screen carries a null avatar URL.
     */
    private String headUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // initView must run first because initListener attaches handlers to the fields it assigns,
        // and init writes text into them.
        initView();
        initListener();
        init();
    }

    private void initView() {
        vTotalLayout = (LinearLayout) findView(R.id.total_layout);
        vHeadLayout = (RelativeLayout) findView(R.id.head_layout);
        vNameLayout = (RelativeLayout) findView(R.id.cywifi_name_layout);
        vGenderLayout = (RelativeLayout) findView(R.id.cywifi_gender_layout);
        vAgeLayout = (RelativeLayout) findView(R.id.cywifi_age_layout);
        vHead = (AutoLoadImager) findView(R.id.head);
        vName = (TextView) findView(R.id.name);
        vSex = (TextView) findView(R.id.sex);
        vAge = (TextView) findView(R.id.age);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through silently, leaving the current avatar unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The camera was given EXTRA_OUTPUT, so the picture is read from PHOTO_PATH rather
                // than from the result intent, which may be null here.
                File tempFile = new File(PHOTO_PATH);
                startPhotoZoom(Uri.fromFile(tempFile));
            } else if (requestCode == REQUEST_ALBUM) {
                // Asks the content provider for the image's DATA column, which holds a file path,
                // so the picture can be handed to the crop step as a file URI.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                String photo_path = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    photo_path = cursor.getString(column_index);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Some providers leave the DATA column empty or answer no cursor (a file URI), so
                // Util.getPath resolves the URI instead.
                if (photo_path == null) {
                    photo_path = Util.getPath(getApplicationContext(), data.getData());
                }
                // If neither lookup yields a path, the crop step is skipped and the avatar stays
                // as it was.
                if (photo_path == null) {
                    return;
                }
                final String finalPhoto_path = photo_path;
                File tempFile = new File(finalPhoto_path);
                startPhotoZoom(Uri.fromFile(tempFile));
            } else if (requestCode == REQUEST_SCALE) {
                // The crop activity wrote its output to PHOTO_SCALE_PATH, so that file is
                // uploaded.
                showHead(PHOTO_SCALE_PATH);
            }
        }
    }

    /**
     * Launches the system crop action with a 1:1 aspect and a 200 by 200 output. Because
     * return-data is false, the result comes back as a JPEG in PHOTO_SCALE_PATH and is not carried
     * in the intent. The result arrives under REQUEST_SCALE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_SCALE_PATH)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_SCALE);
    }

    private void showHead(String path) {
        File file = new File(path);
        // 2 * 1024 * 1024 is 2,097,152 bytes. The snackbar is only a notice: execution continues
        // to the upload below either way.
        if (file.length() > 2 * 1024 * 1024) {
            Snackbar.make(vTotalLayout, getString(R.string.cywifi_personalinfo_upload_err), Snackbar.LENGTH_SHORT).show();
        }
        HekrManager.getInstance().uploadFile(path, new HekrRawCallback() {
            @Override
            public void onSuccess(int i, final byte[] bytes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response body is decoded with the platform default charset and
                        // mapped to UploadFileBean. If parsing yields null, nothing further
                        // happens and no message is shown.
                        UploadFileBean fileBean = JSONObject.parseObject(new String(bytes), UploadFileBean.class);
                        if (fileBean != null) {
                            headUrl = fileBean.url;
                            // The event goes out with the new URL before the profile update below
                            // is confirmed, so listeners see the avatar even if setProfile later
                            // fails.
                            sendInfoEvent();
                            vHead.setImageUrlAsCircle(headUrl);
                            // Builds the payload {"avatarUrl":{"small":<url>}}. A JSONException
                            // only prints a stack trace, and the possibly incomplete object is
                            // still sent.
                            org.json.JSONObject json = new org.json.JSONObject();
                            org.json.JSONObject small = new org.json.JSONObject();
                            try {
                                small.put("small", fileBean.url);
                                json.put("avatarUrl", small);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            HekrManager.getInstance().setProfile(json, new SetProfileListener() {
                                @Override
                                public void setProfileSuccess() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Re-reads the profile after the change; getInfo's
                                            // listeners are empty, so nothing on this screen is
                                            // refreshed by it.
                                            getInfo();
                                        }
                                    });
                                }

                                @Override
                                public void setProfileFail(final int errorCode) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Snackbar.make(vTotalLayout, ErrorCodeUtil.getErrorDesc(errorCode), Snackbar.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(final int i, final byte[] bytes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(vTotalLayout, ErrorCodeUtil.getErrorDesc(i), Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void initListener() {
        vHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row is {view type, icon, label}. Row order sets the index passed to
                // onItemClick: 0 is the camera and 1 is the album.
                BottomDialog dialog = new BottomDialog(PersonalInfoActivity.this, new int[][]{
                        {BottomDialog.VIEW_TYPE.TITLE_ICON.ordinal(), R.drawable.cywifi_takephoto, R.string.cywifi_personalinfo_takephoto},
                        {BottomDialog.VIEW_TYPE.TITLE_ICON.ordinal(), R.drawable.cywifi_album, R.string.cywifi_personalinfo_album}
                }, new BottomDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup viewGroup, int i, String s) {
                        if (i == 0) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Only launches when some app can handle image capture; otherwise the
                            // tap does nothing.
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                Uri uri = Uri.fromFile(new File(PHOTO_PATH));
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                            }
                        } else if (i == 1) {
                            Intent intent = new Intent();
                            // API levels below 19 use GET_CONTENT, and later ones use PICK. Both
                            // results arrive as REQUEST_ALBUM and go through the same path lookup.
                            if (Build.VERSION.SDK_INT < 19) {
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                            } else {
                                intent.setAction(Intent.ACTION_PICK);
                            }
                            intent.setType("image/*");
                            Intent wrapperIntent = Intent.createChooser(intent, getString(R.string.cywifi_personalinfo_album_choose));
                            startActivityForResult(wrapperIntent, REQUEST_ALBUM);
                        }
                    }
                });
                dialog.show();
            }
        });
        vNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInfoActivity.this);
                builder.setTitle(R.string.cywifi_personalinfo_name_dialog_title);
                final EditText nameView = new EditText(PersonalInfoActivity.this);
                // Input is capped at 16 characters.
                nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                nameView.setTextColor(getResources().getColor(R.color.text_color_black));
                nameView.setSingleLine();
                // Prefills from the user cache rather than the name field and puts the cursor at
                // the end, so the user can append or delete from there.
                nameView.setText(HekrManager.getInstance().getUserCache().getLastName());
                nameView.setSelection(nameView.getText().toString().length());
                int margin = getResources().getDimensionPixelSize(R.dimen.dialog_custom_view_margin);
                builder.setView(nameView, margin, 0, margin, 0);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.cywifi_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        final org.json.JSONObject json = new org.json.JSONObject();
                        // The label and field update before the server answers. On failure only a
                        // snackbar appears, and the label keeps the new text.
                        name = nameView.getText().toString();
                        vName.setText(name);
                        try {
                            // Payload is {"lastName": name}.
                            json.put("lastName", name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HekrManager.getInstance().setProfile(json, new SetProfileListener() {
                            @Override
                            public void setProfileSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getInfo();
                                        sendInfoEvent();
                                        Snackbar.make(vTotalLayout, R.string.save_success, Snackbar.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void setProfileFail(final int errorCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Snackbar.make(vTotalLayout, ErrorCodeUtil.getErrorDesc(errorCode), Snackbar.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }
                });
                builder.show();
            }
        });
        vGenderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInfoActivity.this);
                // Preselects mCheckedSex. Tapping an item saves at once, because this dialog has
                // no confirm button.
                builder.setSingleChoiceItems(R.array.cywifi_sex_list, mCheckedSex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        mCheckedSex = i;
                        final org.json.JSONObject json = new org.json.JSONObject();
                        try {
                            // Index 0 maps to "MAN" and any other index to "WOMAN", matching how
                            // init derives mCheckedSex from the cached gender.
                            json.put("gender", i == 0 ? "MAN" : "WOMAN");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // sex holds the localized label, not the server value, and that label is
                        // what sendInfoEvent posts.
                        sex = i == 0 ? getString(R.string.sex_boy) : getString(R.string.sex_girl);
                        vSex.setText(sex);
                        HekrManager.getInstance().setProfile(json, new SetProfileListener() {
                            @Override
                            public void setProfileSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getInfo();
                                        sendInfoEvent();
                                        Snackbar.make(vTotalLayout, R.string.save_success, Snackbar.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void setProfileFail(final int errorCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Snackbar.make(vTotalLayout, ErrorCodeUtil.getErrorDesc(errorCode), Snackbar.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }
                });
                builder.show();
            }
        });
        vAgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInfoActivity.this);
                builder.setTitle(R.string.cywifi_personalinfo_age_dialog_title);
                // Recomputed from age on each open, so picks the user cancelled are discarded. For
                // example, age "25" preselects index 24.
                mCheckedAge = Integer.parseInt(age) - 1;
                builder.setSingleChoiceItems(R.array.cywifi_age_list, mCheckedAge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only remembers the choice; nothing is saved until the positive button is
                        // pressed.
                        mCheckedAge = i;
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.cywifi_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Converts the index back to an age: index 24 becomes "25".
                        age = String.valueOf(mCheckedAge + 1);
                        vAge.setText(age);
                        org.json.JSONObject json = new org.json.JSONObject();
                        org.json.JSONObject extra = new org.json.JSONObject();
                        try {
                            // Sends {"extraProperties":{"age":"25"}}, with the age as a string
                            // taken from the label just set.
                            extra.put("age", vAge.getText().toString());
                            json.put("extraProperties", extra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HekrManager.getInstance().setProfile(json, new SetProfileListener() {
                            @Override
                            public void setProfileSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getInfo();
                                        sendInfoEvent();
                                        Snackbar.make(vTotalLayout, R.string.save_success, Snackbar.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void setProfileFail(final int errorCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Snackbar.make(vTotalLayout, ErrorCodeUtil.getErrorDesc(errorCode), Snackbar.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Indices into the sex and age string arrays, kept in step with the sex and age fields so the
     * choice dialogs open on the current value.
     */
    private int mCheckedSex, mCheckedAge;
    /**
     * Fills every field from the cached user profile without a network call. It runs once, from
     * onCreate.
     */
    private void init() {
        vHead.setImageUrlAsCircle(HekrManager.getInstance().getUserCache().avatarUrl());
        name = HekrManager.getInstance().getUserCache().getLastName();
        // Any gender other than exactly "MAN", including null or empty, shows the girl label and
        // selects index 1 below.
        sex = TextUtils.equals(HekrManager.getInstance().getUserCache().getGender(), "MAN") ? getString(R.string.sex_boy) : getString(R.string.sex_girl);
        // An empty cached age falls back to "1". A non-numeric value would make the parseInt below
        // throw NumberFormatException.
        age = TextUtils.isEmpty(HekrManager.getInstance().getUserCache().getAge()) ? "1" : HekrManager.getInstance().getUserCache().getAge();
        // An empty name shows a placeholder string while the name field itself stays empty, so
        // events posted before an edit carry that empty value.
        vName.setText(TextUtils.isEmpty(name) ? getString(R.string.drawer_menu_header_title) : name);
        vSex.setText(sex);
        mCheckedSex = TextUtils.equals(HekrManager.getInstance().getUserCache().getGender(), "MAN") ? 0 : 1;
        mCheckedAge = Integer.parseInt(age) - 1;
        vAge.setText(age);
    }

    /**
     * Requests the profile from the server. Both callbacks are empty, so success and failure look
     * the same on this screen.
     */
    private void getInfo() {
        HekrManager.getInstance().getProfile(new GetProfileListener() {
            @Override
            public void getProfileSuccess(ProfileBean profileBean) {
            }

            @Override
            public void getProfileFail(int i) {
            }
        });
    }
    /**
     * Posts the current headUrl, name, sex label and age as one Profile event, taken from the
     * fields at the moment of the call.
     */
    private void sendInfoEvent(){
        EventBus.getDefault().post(new Profile(headUrl, name, sex, age));
    }
}
