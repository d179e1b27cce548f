package com.ixtania;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import com.ixtania.sdk.encryption.DownloadProgressTask;
import com.ixtania.sdk.encryption.IxtaniaEncryptor;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Downloads through the system's download manager and keeps media encrypted. A file is AES in CTR
 * mode, as the music player keeps its downloads, with a key made from the caller's secret
 * (SHA-256): the magic "XOH1", a random IV of 16 bytes, then the encrypted bytes. Audio goes to the
 * app's Downloads/audio as NAME.xoh.
 */
public class EncryptionUtils {

    public static final String AUDIO = ".xoh";
    private static final byte[] MAGIC = "XOH1".getBytes(StandardCharsets.US_ASCII);

    private final IxtaniaEncryptor encryptor;
    private final Context context;
    private final String secretKey;

    public EncryptionUtils(IxtaniaEncryptor encryptor, Context context, String secretKey) {
        this.encryptor = encryptor;
        this.context = context;
        this.secretKey = secretKey;
    }

    public static File audioDirectory(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/audio");
    }

    /**
     * Has the system download the track (into Downloads/incoming); FileDownloadReceiver then
     * encrypts it to Downloads/audio/NAME.xoh, or to filePath/NAME.xoh when it isn't the default
     * directory. A host activity that listens hears the progress.
     */
    public void downloadTrack(String secretKey, String url, String filePath, String fileName, boolean isDefaultDirectory) {
        File target = new File(isDefaultDirectory ? audioDirectory(context) : new File(filePath), fileName + AUDIO);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "incoming/" + fileName);
        long downloadId = downloads.enqueue(request);
        DownloadRegistry.track(context, downloadId, fileName, secretKey, target.getPath());
        DebugLog.print("download " + downloadId + ": " + fileName + " from " + url);
        if (context instanceof Activity && context instanceof ProgressListener) {
            DownloadProgressTask task = new DownloadProgressTask();
            task.encryptor = encryptor;
            task.downloadManager = downloads;
            task.progressListener = (ProgressListener) context;
            task.query = new DownloadManager.Query().setFilterById(downloadId);
            new Thread(task, "ixtania-progress").start();
        }
    }

    public boolean encryptAudio(String secretKey, OutputStream secretFile, String path, Context context) {
        try (InputStream in = new FileInputStream(path)) {
            return encrypt(secretKey, in, secretFile);
        } catch (IOException e) {
            LogUtils.report(e);
            return false;
        }
    }

    public boolean encryptVideo(String secretKey, OutputStream secretFile, String path, Context context) {
        return encryptAudio(secretKey, secretFile, path, context);
    }

    /**
     * A playable copy, in the cache, of a downloaded track: keyValue is its name in the default
     * directory or the path of its encrypted file. Null when there is none or it isn't one of ours.
     */
    public String getDecryptedAudioPath(Context con, String keyValue) {
        File source = new File(keyValue).isFile() ? new File(keyValue) : new File(audioDirectory(con), keyValue + AUDIO);
        if (!source.isFile()) {
            return null;
        }
        File open = new File(con.getCacheDir(), source.getName().replace(AUDIO, ".audio"));
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(open)) {
            if (decrypt(secretKey, in, out)) {
                return open.getPath();
            }
        } catch (IOException e) {
            LogUtils.report(e);
        }
        open.delete();
        return null;
    }

    private static Cipher cipher(int mode, String secretKey, byte[] iv) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** Writes the encrypted form of everything in; false when it can't. */
    public static boolean encrypt(String secretKey, InputStream in, OutputStream out) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, secretKey, iv);
            out.write(MAGIC);
            out.write(iv);
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(cipher.update(buffer, 0, read));
            }
            out.write(cipher.doFinal());
            return true;
        } catch (IOException | GeneralSecurityException e) {
            LogUtils.report(e);
            return false;
        }
    }

    /** Writes the plain form of an encrypted file; false when it isn't one. */
    public static boolean decrypt(String secretKey, InputStream in, OutputStream out) {
        try {
            byte[] head = new byte[MAGIC.length + 16];
            try {
                new DataInputStream(in).readFully(head);
            } catch (EOFException tooShort) {
                return false;
            }
            if (!Arrays.equals(Arrays.copyOf(head, MAGIC.length), MAGIC)) {
                return false;
            }
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, secretKey, Arrays.copyOfRange(head, MAGIC.length, head.length));
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(cipher.update(buffer, 0, read));
            }
            out.write(cipher.doFinal());
            return true;
        } catch (IOException | GeneralSecurityException e) {
            LogUtils.report(e);
            return false;
        }
    }
}
