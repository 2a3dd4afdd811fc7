package com.priratra.globallibs.entity;

import base.BaseEntity;

/**
 * One PPT theme of /aippt/ThemeList: its id, title and thumbnail URL.
 */
public class ImageEntity extends BaseEntity {

	public String id;
	public String title;
	public String thumbnail;
}
