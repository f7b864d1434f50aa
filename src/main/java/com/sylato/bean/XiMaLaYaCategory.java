/*
 * Serializable record of one category: the id and name, plus two public fields that the screen
 * showing it sets itself.
 */
package com.sylato.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the online music library with the albums loaded for it and whether its list is
 * unfolded.
 */
public class XiMaLaYaCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts false, so a new category shows folded.
	 */
	public boolean isOpen;
	/**
	 * Null until someone assigns a list; nothing here creates it.
	 */
	public List<XiMaLaYaAlbum> mXiMaLaYaAlbumList;

	private int cat_id;
	private String category_name;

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
}
