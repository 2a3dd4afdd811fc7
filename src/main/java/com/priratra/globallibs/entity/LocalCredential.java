/*
 * Caches the signed-in uid and token in memory and keeps them in step with PrefStore: update sets
 * the fields first and then writes both store keys, and clear removes both keys and resets the
 * fields to 0 and null.
 */
package com.priratra.globallibs.entity;

import app.core.PrefStore;

import base.BaseEntity;

/**
 * uid and token are mirrored in PrefStore under two keys. The constructor loads both.
 */
public final class LocalCredential extends BaseEntity {

    public int uid = 0;

    public String token;

    public LocalCredential() {
        this.uid = PrefStore.getInt("mmkv_credential_uid");
        this.token = PrefStore.getString("mmkv_credential_token");
    }

    public void clear() {
        PrefStore.remove("mmkv_credential_uid");
        PrefStore.remove("mmkv_credential_token");
        this.uid = 0;
        this.token = null;
    }

    public void update(int uid, String token) {
        this.uid  = uid;
        this.token = token;
        PrefStore.putInt("mmkv_credential_uid", this.uid);
        PrefStore.putString("mmkv_credential_token", this.token);
    }

}
