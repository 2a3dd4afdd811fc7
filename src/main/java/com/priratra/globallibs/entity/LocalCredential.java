package com.priratra.globallibs.entity;

import common.KeyValueStore;

import base.BaseEntity;

/**
 * uid and token are mirrored in KeyValueStore under two keys. The constructor loads both.
 */
public final class LocalCredential extends BaseEntity {

    public int uid = 0;

    public String token;

    public LocalCredential() {
        this.uid = KeyValueStore.getInt("mmkv_credential_uid");
        this.token = KeyValueStore.getString("mmkv_credential_token");
    }

    /**
     * Removes both keys, then resets memory to uid 0 and a null token.
     */
    public void clear() {
        KeyValueStore.remove("mmkv_credential_uid");
        KeyValueStore.remove("mmkv_credential_token");
        this.uid = 0;
        this.token = null;
    }

    /**
     * Memory is updated first, then both keys are written on every call.
     */
    public void update(int uid, String token) {
        this.uid  = uid;
        this.token = token;
        KeyValueStore.putInt("mmkv_credential_uid", this.uid);
        KeyValueStore.putString("mmkv_credential_token", this.token);
    }

}
