/*
 * Reads and writes a channel string that lives in the APK's zip comment between a start marker and
 * an end marker. It also gathers the app's name, package, signing-certificate MD5 and channel into
 * one cached KSAppEntity. getAppInfo builds that entity by reading the channel from the installed
 * APK. writeChannelToApk then appends the cached channel to another APK's comment, after removing
 * any marked channel already there.
 */
package com.telvovex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.telvovex.sdk.common.crypto.Md5Util;
import com.miralor.client.entity.KSAppEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppUtils {
    /**
     * Filled once by getAppInfo; writeChannelToApk reads its channel, so calling that before
     * getAppInfo writes the default channel.
     */
    private static KSAppEntity cachedAppInfo = null;

    private static PackageInfo getPackageInfo(Context context, int flag) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), flag);
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore since we're fetching the current package
            e.printStackTrace();
        }
        return packageInfo;
    }


    public static String getAppName(Context context) {
        String appName = "";
        try {
            // Any exception, including one from a null package info, leaves the name as the empty
            // string.
            appName = getPackageInfo(context, 0).applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
        } catch (Exception e) {
            // Current package info not found, hence program name not set
        }
        return appName;
    }

    public static void writeChannelToApk(String path) {
        String defaultStartMar = "**NOX##";
        String defaultEndMar = "##XON**";
        String packageChannelNum = cachedAppInfo == null || null == cachedAppInfo.getChannelNum() ? "020010000000000001" : cachedAppInfo.getChannelNum();

        String channelNum = defaultStartMar + packageChannelNum + defaultEndMar;
        // 0x50 - 0x4b - 0x05 - 0x06 --> zip end of central directory mark
        byte connan21 = Byte.parseByte("50", 16);
        byte connan22 = Byte.parseByte("4b", 16);
        byte connan23 = Byte.parseByte("05", 16);
        byte connan24 = Byte.parseByte("06", 16);
        RandomAccessFile apkFile = null;
        int startIndex = 0;

        // Only the last 100 bytes are read, so the end-of-central-directory signature must begin
        // at least 21 bytes before the end of the file to be found.
        int divLen = 100;
        byte[] buff;
        int fileLen;
        try {
            apkFile = new RandomAccessFile(new File(path), "rw");
            fileLen = (int) apkFile.length();

            // 每一次都从缓冲区最后重新新一轮寻找开始标志
            startIndex = fileLen - divLen;
            int connan2 = startIndex;
            // A file shorter than 100 bytes is read whole from offset 0.
            if (fileLen < divLen) {
                connan2 = 0;
                divLen = fileLen;
            }
            apkFile.seek(connan2);
            buff = new byte[divLen];
            apkFile.read(buff);

            // the zip comment length follows 20 bytes after the mark
            for (int i = 0; i < divLen - 20; i++) {
                if (buff[i] == connan21 && buff[i + 1] == connan22 && buff[i + 2] == connan23 && buff[i + 3] == connan24) {
                    // The record holds a 4-byte signature, 4 bytes of disk numbers, 4 of entry
                    // counts, 4 of directory size and 4 of directory offset, so connan2 becomes
                    // the index of the length field within the buffer.
                    connan2 = i + 20;
                    break;
                }
            }
            // Adding the buffer's file offset gives the absolute position, e.g. a 5000-byte file
            // read from 4900 with the signature at index 58 gives 4900 + 78 = 4978.
            int connan1 = startIndex + connan2;

            // 写入开始正文
            apkFile.seek(connan1);

            // The new comment is the old comment text with every marked channel removed, followed
            // by the new marked channel, so repeated writes keep one channel.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // 读原渠道
            baos.write(stripChannelMarker(new String(buff, connan2 + 2, divLen - connan2 - 2, "UTF-8")).getBytes("UTF-8"));

            // 写上新渠道
            baos.write(channelNum.getBytes("UTF-8"));
            baos.close();

            // The length is written low byte first; the default 18-digit channel plus two
            // 7-character markers is 32 bytes, written as 32 then 0 when the old comment is empty.
            apkFile.writeByte((byte) (baos.size() % 256));
            apkFile.writeByte((byte) (baos.size() / 256));
            apkFile.write(baos.toByteArray());
            // Truncating right after the new comment drops the leftover bytes of a longer previous
            // comment.
            apkFile.setLength(connan1 + 2 + baos.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context, 0).versionCode;
    }

    /**
     * Removes each span from a start marker to the next end marker, and a start marker with no end
     * marker cuts off everything after it, e.g. "ab**NOX##7##XON**cd" becomes "abcd"; each pass
     * removes a start marker, so the loop ends.
     */
    private static String stripChannelMarker(String channel) {
        String defaultStartMar = "**NOX##";
        String defaultEndMar = "##XON**";
        //为了防止多次写入渠道时导致apk体质上升，每次都把原有的渠道抹掉
        int start = -1;
        int end = -1;
        while ((start = channel.indexOf(defaultStartMar)) != -1) {
            end = channel.indexOf(defaultEndMar, start);
            if (end != -1) {
                channel = channel.substring(0, start) + channel.substring(end + defaultEndMar.length());
            } else {
                channel = channel.substring(0, start);
            }
        }
        return channel;
    }

    /**
     * Decodes the installed APK's last 100 bytes with the platform charset and returns the text
     * between the first start marker and the next end marker; a missing marker or any exception
     * yields the default channel.
     */
    private static String readChannelFromApk(Context context) {
        String defaultStartMar = "**NOX##";
        String defaultEndMar = "##XON**";
        String defaultChannel ="020010000000000001";
        String channel=null;
        RandomAccessFile apkFile = null;
        int startIndex = 0, endIndex = 0;
        try {
            //获取该应用的apk文件路径
            String apkPath = context.getApplicationContext().getPackageResourcePath();
            File apkFileDir = new File(apkPath);
            apkFile = new RandomAccessFile(apkFileDir, "r");
            long index = apkFile.length();
            int divLen = 100;  // magic number(special flag) :)
            byte[] buff = new byte[divLen];
            index = index - buff.length;
            apkFile.seek(index);
            apkFile.read(buff);
            String temp = new String(buff);
            startIndex = temp.indexOf(defaultStartMar);
            endIndex = temp.indexOf(defaultEndMar, startIndex);
            if (startIndex == -1 || endIndex == -1) {
                channel = defaultChannel;
            } else {
                channel = temp.substring(startIndex + defaultStartMar.length(), endIndex);
            }
        } catch (Exception ex) {
            LogUtils.error("getchannel", ex.toString());
            channel = defaultChannel;
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (Exception e) {
                    LogUtils.error("getchannel", e.toString());
                }
            }
        }
        return channel;
    }


    /**
     * Concatenates the MD5 of each signing certificate's encoded form in the order the package
     * manager lists them; an exception ends the loop and returns what was appended so far,
     * possibly empty.
     */
    private static String getPackageSignature(Context context) {
        //这里固定传签名的md5值
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        StringBuilder builder = new StringBuilder();
        Signature[] signatures = pi.signatures;

        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
            for (Signature signature : signatures) {
                X509Certificate c =
                        (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                String md5sign = Md5Util.md5Bytes(c.getEncoded());
                builder.append(md5sign);
            }
        } catch (Exception ignore) {

        }
        return builder.toString();
    }


    /**
     * Built on the first call only; later calls ignore their context and return the same object.
     */
    public static KSAppEntity getAppInfo(Context context) {
        if (cachedAppInfo == null) {
            cachedAppInfo = new KSAppEntity();
            cachedAppInfo.setAppName(getAppName(context));
            cachedAppInfo.setPackageName(context.getPackageName());
            cachedAppInfo.setPackageSign(getPackageSignature(context));
            cachedAppInfo.setChannelNum(readChannelFromApk(context));
        }
        return cachedAppInfo;
    }
}
