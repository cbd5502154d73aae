/*
 * Holds a banner's image URL and an H5 page URL.
 */
package com.lh.app.model;

import com.raltavik.commonlist.listview.CommonModel;

public class Banner extends CommonModel {
	
	public String mBannerImageUrl;
	public String mH5Url;

}
