package com.lanrenia.welfaresdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanrenia.welfaresdk.SDKConfig;
import com.ralleren.yyxxmix.AppTestBase;
import com.ralleren.yyxxmix.example.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLDecoder;
import java.net.URLEncoder;

/** The request cipher as HttpUtil uses it, with app_key read from the manifest by SDKConfig.init. */
public class CryptAESTest extends AppTestBase {

    @Test
    public void queryValueRoundTripsAndNonCipherGivesEmpty() throws Exception {
        SDKConfig.getInternal().init(Robolectric.buildActivity(GameActivity.class).setup().get());
        String key = SDKConfig.getInternal().appKey;
        String json = "{\"appid\":\"1001\",\"username\":\"玩家01\",\"password\":\"secret01\",\"version\":\"1603\","
                + "\"device\":\"a1b2c3d4e5f60718\",\"platform\":\"android\",\"ts\":\"1700000000\"}";

        String cipher = CryptAES.AES_Encrypt(key, json);
        assertFalse("cipher text must be one line in a URL", cipher.contains("\n"));
        String query = URLEncoder.encode(cipher, "UTF-8");
        assertEquals(json, CryptAES.AES_Decrypt(key, URLDecoder.decode(query, "UTF-8")));

        // HttpUtil takes "" as "the answer is wrapped once more: decrypt its inner data field".
        assertEquals("", CryptAES.AES_Decrypt(key, "{\"data\":\"" + cipher + "\"}"));
    }
}
