/*
 * Static helpers for file sizes, human-readable size strings and recursive directory totals, each
 * working directly on java.io.File with no shared state between calls.
 */
package com.sysalio.attendance.position.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils
{

   /**
    * If the file is missing, an empty one is created and 0 is returned; otherwise the size comes
    * from the stream's available() count read right after opening.
    */
   public static long getFileSize(File file) throws IOException
   {
      long size = 0;
      if (file.exists())
      {
         FileInputStream fis = new FileInputStream(file);
         size = fis.available();
         fis.close();
      }
      else
      {
         file.createNewFile();
         System.out.println("文件不存在");
      }
      return size;

   }

   /**
    * Picks the largest unit the size reaches, using powers of 1024; for example 1536 is below
    * 1048576, so it becomes 1536/1024 = 1.5, formatted as "1.50K".
    */
   public static String formatSize(long size)
   {
      DecimalFormat df = new DecimalFormat("#.00");
      String fileSizeString = "";
      if (size < 1024)
      {
         fileSizeString = df.format((double)size) + "B";
      }
      else if (size < 1048576)
      {
         fileSizeString = df.format((double)size / 1024) + "K";
      }
      else if (size < 1073741824)
      {
         fileSizeString = df.format((double)size / 1048576) + "M";
      }
      else
      {
         fileSizeString = df.format((double)size / 1073741824) + "G";
      }
      return fileSizeString;
   }

   /**
    * 取得文件夹大小
    * @param file
    * @return
    */
   public static long getDirSize(File file)
   {
      // The file must be a readable directory, because the listFiles array is iterated without a
      // null check.
      File[] children = file.listFiles();
      long size = 0;
      for (int i = 0; i < children.length; i++)
      {
         // 如果是目录则递归计算其内容的总大小
         if (children[i].isDirectory())
         {
            size = size + getDirSize(children[i]);
         }
         else
         {
            size = size + children[i].length();
         }
      }
      return size;
   }

   /**
    * 取得文件个数
    * @param file
    * @return
    */
   public static long getFileCount(File file)
   {
      File[] fileList = file.listFiles();
      // Every entry at this level is counted first, so each subdirectory's own count is added and
      // then one is taken back for the directory itself; two files plus a subfolder holding three
      // files give 3 + 3 - 1 = 5.
      long count = fileList.length;
      for (int i = 0; i < fileList.length; i++)
      {
         if (fileList[i].isDirectory())
         {
            count = count + getFileCount(fileList[i]);
            // 目录本身不计入个数
            count--;
         }
      }
      return count;
   }
}
