/*
 * Content provider that answers every query with a one-row cursor holding a single "content"
 * column. When the ClientInfo status is 1, it builds a TalAccQuickLoginInfo from the app icon (as
 * a Base64 PNG), the session token, the app id, the init time and the app name. It turns that into
 * JSON with fastjson and encrypts it through CryptoUtils. In every other case, including any
 * exception, the cell holds an empty string. Both query overloads share this path, and insert,
 * delete and update change nothing.
 */
package com.garrora.user.fusion.sso;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.account.ClientInfo;
import com.garrora.user.fusion.account.SdkCore;
import com.garrora.user.fusion.account.ServiceLocator;
import com.garrora.user.fusion.entity.TalAccQuickLoginInfo;
import com.garrora.user.fusion.util.CryptoUtils;
import com.garrora.user.fusion.util.DeviceUtils;
import com.garrora.user.fusion.util.IoUtils;
import com.garrora.user.fusion.util.Logger;

import java.io.ByteArrayOutputStream;

public class TalAccProvider extends ContentProvider {


    @Override
    public boolean onCreate() {
        // Nothing is set up here; each query reads the current state from ServiceLocator and
        // SdkCore.
        return false;
    }


    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The empty default keeps the row present even when no data is built, so callers see an
        // empty string rather than a missing row.
        String result = "";
        final ClientInfo clientInfo = ServiceLocator.getClientInfo();
        if (clientInfo.getStatus() == 1) {
            // Declared outside the try so that the finally block can close it.
            ByteArrayOutputStream output = null;
            try {
                Application application = SdkCore.getInstance().getApplication();
                Bitmap bitmap = DeviceUtils.getAppIcon(application);

                output = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value has no effect. Base64.DEFAULT also inserts
                // line breaks into the encoded icon.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                TalAccQuickLoginInfo talAccQuickLoginInfo = new TalAccQuickLoginInfo(
                        Base64.encodeToString(output.toByteArray(), Base64.DEFAULT),
                        clientInfo.getSessionToken(),
                        SdkCore.getInstance().getAppId(),
                        SdkCore.getInstance().getInitTime(),
                        DeviceUtils.getAppName(application));
                // The JSON is encrypted with the fixed key string passed here, and this encrypted
                // text is what the cursor returns.
                result = CryptoUtils.encrypt(JSON.toJSONString(talAccQuickLoginInfo), "ENCRYPTION_KEY_PLACEHOLDER");
            } catch (Exception e) {
                // Any failure while building is only logged, and result stays empty.
                Logger.with("TalFusion").log("query:" + e);
            } finally {
                if (output != null) {
                    IoUtils.closeQuietly(output);
                }
            }
        }
        // The initial capacity of 1 matches the single row added below.
        MatrixCursor cursor = new MatrixCursor(new String[] {"content"}, 1);
        cursor.addRow(new Object[] {result});
        return cursor;

    }


    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        // The cancellation signal is ignored; the call goes to the same five-argument query.
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }


    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }


    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Writes are not supported: insert returns null, and delete and update report zero rows.
        return null;
    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }


    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }



}
