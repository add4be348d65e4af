/*
 * Serializable poster record passed between the list, cover and feed binders and the preview
 * screens; the constructor fills only id, preview_url and init_cover.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder;

import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.CodeBorder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PostPosition;

import java.io.Serializable;

public class PosterItem implements Serializable {
	public String id;
	public String record_id;
	public String last_dingtalk_user_id;
	/**
	 * Only "1" shows the new badge.
	 */
	public String is_new;
	public String preview_url;
	public String init_cover;
	public String cover;
	public String title;
	public String image;
	public CodeBorder image_size;
	public PostPosition position;
	public String color;
	public String score;
	public int text_x;
	public int text_y;
	public int code_x;
	public int code_y;
	public boolean isSelected;
	public int total;
	/**
	 * Empty by default. PosterDynamicBinder sets it before its preview, and PosterItemBinder
	 * resets it to empty.
	 */
	public String dynamic_id = "";
	public String qr_code_url;

	public PosterItem(String id, String previewUrl, String coverUrl) {
		this.id = id;
		this.preview_url = previewUrl;
		this.init_cover = coverUrl;
	}
}
