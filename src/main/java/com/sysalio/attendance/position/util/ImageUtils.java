/*
 * Reads a photo file at reduced size and turns it upright: decodeThumbnail samples it down toward
 * 1000 pixels on its long side, getRotationDegrees and rotateBitmap apply its EXIF orientation,
 * and ImageCompressor brings the JPEG near 512 KB. decodeRotated returns the result as a bitmap,
 * while compressImage writes it as a new IMG_<millis>.jpg in AppConstants.PHOTO_DIR, first
 * trimming older photos there, and returns that file or null. The EXIF angle is read from the
 * original file, since decoded bitmaps carry no orientation tag.
 */
package com.sysalio.attendance.position.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.sysalio.attendance.position.util2.AppConstants;

import org.xutils.common.util.LogUtil;

public class ImageUtils
{

   /**
    * Picks a sample size from outWidth and outHeight, which decodeThumbnail fills with a
    * bounds-only decode: the longer side over 1000 is divided by 1000 and rounded, and an odd
    * result above 1 is raised by one. 3000 by 4000 gives 4; 2600 by 900 gives round(2.6) = 3, then
    * 4; 1400 by 800 gives 1, a full-size decode.
    */
   public static int calculateInSampleSize(BitmapFactory.Options options)
   {
      // Raw height and width of image
      final int width = options.outWidth;
      final int height = options.outHeight;
      int inSampleSize = 1;
      if (width > 1000 && height > 1000)
      {
         if (width > height)
         {
            inSampleSize = Math.round((float)width / 1000);
         }
         else
         {
            inSampleSize = Math.round((float)height / 1000);
         }
      }
      else if (width > 1000)
      {
         inSampleSize = Math.round((float)width / 1000);
      }
      else if (height > 1000)
      {
         inSampleSize = Math.round((float)height / 1000);
      }
      // The decoder rounds other values down to a power of two, so 6 would decode as 4.
      if (inSampleSize > 1 && inSampleSize % 2 != 0)
      {
         inSampleSize = inSampleSize + 1;
      }
      return inSampleSize;
   }

   public static int getRotationDegrees(String path)
   {
      int rotationDegrees = 0;
      try
      {
         ExifInterface exif = new ExifInterface(path);
         // Mirrored orientations and a missing tag give 0, as does a file that cannot be read.
         int exifOrientation =
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
         switch (exifOrientation)
         {
            case ExifInterface.ORIENTATION_ROTATE_90:
               rotationDegrees = 90;
               break;
            case ExifInterface.ORIENTATION_ROTATE_180:
               rotationDegrees = 180;
               break;
            case ExifInterface.ORIENTATION_ROTATE_270:
               rotationDegrees = 270;
               break;
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      return rotationDegrees;
   }

   public static Bitmap rotateBitmap(int rotationDegrees, Bitmap bitmapSource)
   {
      Matrix matrix = new Matrix();
      matrix.postRotate(rotationDegrees);
      // filter true smooths the pixels as the matrix rotates them.
      return Bitmap.createBitmap(bitmapSource,
         0,
         0,
         bitmapSource.getWidth(),
         bitmapSource.getHeight(),
         matrix,
         true);
   }

   public static void writeBytesToFile(byte[] b, File outputFile) throws IOException
   {
      FileOutputStream fos = null;
      try
      {
         fos = new FileOutputStream(outputFile);
         fos.write(b);
         // Closing inside the try sends a failed write to the catch, which closes the stream and
         // rethrows; Java's precise rethrow lets the declared IOException cover e.
         fos.close();
      }
      catch (Exception e)
      {
         if (fos != null)
         {
            fos.close();
         }
         throw e;
      }
   }

   public static byte[] bitmapToBytes(Bitmap bitmap)
   {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument has no effect here.
      bitmap.compress(Bitmap.CompressFormat.PNG, AppConstants.IMAGE_QUALITY, baos);
      return baos.toByteArray();
   }

   public static Bitmap decodeThumbnail(String imagePath)
   {
      Bitmap bitmap = null;
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(imagePath, options);
      options.inJustDecodeBounds = false;
      // The bounds-only decode above filled outWidth and outHeight without allocating any pixels.
      options.inSampleSize = calculateInSampleSize(options);
      bitmap = BitmapFactory.decodeFile(imagePath, options);
      // After the second decode, outWidth and outHeight hold the sampled size, so the thumbnail
      // keeps the decoded dimensions; RECYCLE_INPUT lets extractThumbnail recycle the decoded
      // bitmap.
      return ThumbnailUtils.extractThumbnail(
         bitmap, options.outWidth, options.outHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
   }

   public static InputStream bitmapToStream(Bitmap bitmap)
   {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.IMAGE_QUALITY, baos);
      return new ByteArrayInputStream(baos.toByteArray());
   }

   public static Bitmap decodeRotated(String imagePath)
   {
      int rotationDegrees = getRotationDegrees(imagePath);
      Bitmap bitmap = decodeThumbnail(imagePath);
      // Compressed before rotating; the bitmap keeps its dimensions, losing only JPEG detail, and
      // is then turned upright.
      bitmap = ImageCompressor.compressBitmap(bitmap, 512);
      if (Math.abs(rotationDegrees) > 0)
      {
         bitmap = rotateBitmap(rotationDegrees, bitmap);
      }
      return bitmap;
   }

   public static File compressImage(String imagePath){
	   int rotationDegrees = getRotationDegrees(imagePath);
       Bitmap bitmap = decodeThumbnail(imagePath);
	   LogUtil.e("width:"+bitmap.getWidth()+"   height:"+ bitmap.getHeight());
       if (Math.abs(rotationDegrees) > 0)
       {
          bitmap = rotateBitmap(rotationDegrees, bitmap);
       }
       
       File file = null;
       try
       {
          File fileDir = new File(AppConstants.PHOTO_DIR);
          if (!fileDir.exists())
          {
             fileDir.mkdirs();
          }
          //清除缓存垃圾文件
          FileCleaner.clean(fileDir, ".jpg", 5);
          // 创建图片文件名称
          String smallImageName = "IMG_" + System.currentTimeMillis() + ".jpg";
          file = new File(fileDir, smallImageName);
          writeBytesToFile(ImageCompressor.compressToBytes(bitmap, 512), file);
          LogUtil.e("原图片大小:"+FileUtils.formatSize(FileUtils.getFileSize(new File(imagePath))));
          LogUtil.e("压缩图片大小:"+FileUtils.formatSize(FileUtils.getFileSize(file)));
       }
       catch (Exception e)
       {
          e.printStackTrace();
          // Any failure gives null, so callers must check the result.
          file = null;
       }
       return file;
   }

   /**
    * Decodes an image resource as RGB_565, which takes half the memory of ARGB_8888.
    */
   public static Bitmap readBitmap(Context context, int resId)
   {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
   }
}
