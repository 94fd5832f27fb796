package com.garrora.tiku.module.utils.AES;

import java.io.Serializable;

import lombok.Data;

@Data
public class TalEntity implements Serializable {
    /**
     * Every field holds Base64 text; AesUtil checks mac, then decrypts value with iv.
     */
    private String iv;

    private String value;

    private String mac;
}
