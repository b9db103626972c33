package com.obbezo;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.obbezo.lib.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

import contentserver.ContentServer;

/**
 * What a phone gives the app: granted storage and media permissions, the content server (the
 * stand-in in stubs/, on 127.0.0.1) and an empty app folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static ContentServer server;

    @Before
    public void setUpPhone() throws IOException {
        if (server == null) {
            server = ContentServer.start(new File("stubs/server-data"));
        }
        AppConst.URL_SEVER = server.url();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO);
        // each test has its own external storage; AppUtil read the first one when it loaded
        AppUtil.rootFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConst.PACKAGE_APP;
        Util.deleteDir(new File(AppUtil.rootFilePath));
        AppUtil.createAllFolderIfNotExit();
    }

    /** Runs the main looper until cond holds, letting background work finish; false on timeout. */
    public static boolean waitFor(java.util.function.BooleanSupplier cond) {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
