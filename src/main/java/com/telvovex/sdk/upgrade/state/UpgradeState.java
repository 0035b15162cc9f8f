/*
 * Mutable holder for an upgrade download's state code, message, two counters and forced flag. A
 * nested table turns download codes into user-facing Chinese messages. Each setter and getter
 * touches only its own field, and isErrorState compares the state code with 16.
 */
package com.telvovex.sdk.upgrade.state;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.telvovex.sdk.ui.display.ViewUtils;

@SuppressLint({"NewApi"})
public final class UpgradeState {
   private String message;
   private int state;
   private int count;
   private int downloaded;
   private boolean forced;

   public final void setState(int state) {
      this.state = state;
   }

   public final void setMessage(String message) {
      this.message = message;
   }

   public final void setForced(boolean forced) {
      this.forced = forced;
   }

   public final boolean isForced() {
      return this.forced;
   }

   public final int getState() {
      return this.state;
   }

   public final void setDownloaded(int downloaded) {
      this.downloaded = downloaded;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final boolean isErrorState() {
      return this.state == 16;
   }

   public final String getMessage() {
      return this.message;
   }

   public final int getDownloaded() {
      return this.downloaded;
   }

   public final int getCount() {
      return this.count;
   }

   @Override
   public final String toString() {
      return ViewUtils.toDebugString(this);
   }

   // Codes 1000–1009 except 1003 map to interrupted-download texts, and codes 1–5 map to pause
   // texts. The table is filled once when the class loads and is never changed afterwards.
   public static final class ErrorMessages {
      private static SparseArray<String> messages;

      static {
         messages = new SparseArray<>();
         messages.put(1008, "下载过程已经中断，请重新下载");
         messages.put(1007, "由于找不到存储设备，下载过程已经中断，请重新下载");
         messages.put(1009, "下载过程已经中断，请重新下载");
         messages.put(1001, "下载过程已经中断，请重新下载");
         messages.put(1004, "下载过程已经中断，请重新下载");
         messages.put(1006, "由于磁盘空间不足，下载过程已经中断，请清理磁盘空间后再继续下载");
         messages.put(1005, "下载过程已经中断，请重新下载");
         messages.put(1002, "由于网络问题，下载过程已经中断，请重新下载");
         messages.put(1000, "下载过程已经中断，请重新下载");
         messages.put(3, "暂停下载，等待wifi");
         messages.put(2, "暂停下载，等待网络");
         messages.put(1, "暂停下载，等待重试");
         messages.put(4, "未知原因暂停");
         messages.put(5, "暂停中");
      }

      public static String getMessage(int code) {
         String message;
         // Code 0 gives an empty string. Any code missing from the table, or mapped to an empty
         // text, gives the generic unknown-error fallback. So getMessage(42) falls back, while
         // getMessage(1006) returns the disk-space text.
         if(code == 0) {
            message = "";
         } else {
            message = messages.get(code);
            if(message == null || message.equals("")) {
               message = "未知错误";
            }
         }

         return message;
      }
   }
}
