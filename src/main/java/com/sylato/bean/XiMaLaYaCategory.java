package com.sylato.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the online music library with the albums loaded for it and whether its list is
 * unfolded.
 */
public class XiMaLaYaCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	public transient Drawable mDrawable;
	public boolean isOpen;
	public List<XiMaLaYaAlbum> mXiMaLaYaAlbumList;

	private int cat_id;
	private String category_name;
	private String cover_url_large;

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCover_url_large() {
		return cover_url_large;
	}

	public void setCover_url_large(String cover_url_large) {
		this.cover_url_large = cover_url_large;
	}
}
