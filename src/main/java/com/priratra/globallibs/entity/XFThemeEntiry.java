/*
 * Plain data holder for one theme record, with public key, name and thumbnail fields. Equality,
 * hashing and the string form all use exactly these three fields, so two instances are equal only
 * when every field matches.
 */
package com.priratra.globallibs.entity;

import java.util.Objects;

/**
 * 主题
 */
public class XFThemeEntiry {

	public String key;
	public String name;
	public String thumbnail;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		XFThemeEntiry that = (XFThemeEntiry) o;
		return Objects.equals(key, that.key) &&
				Objects.equals(name, that.name) &&
				Objects.equals(thumbnail, that.thumbnail);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, name, thumbnail);
	}

	@Override
	public String toString() {
		return "XFThemeEntiry{" +
				"key='" + key + '\'' +
				", name='" + name + '\'' +
				", thumbnail='" + thumbnail + '\'' +
				'}';
	}
}
