/*
 * Hands xUtils response bodies back as the raw string, after logging them; checkResponse accepts
 * every response.
 */
package com.sysalio.attendance.position.util;

import java.lang.reflect.Type;

import org.xutils.common.util.LogUtil;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class StringResponseParser implements ResponseParser
{
   @Override
   public void checkResponse(UriRequest request)
   {
   }

   /**
    * Ignores resultType and resultClass, so callers receive the unparsed body whatever type they
    * asked for.
    */
   @Override
   public Object parse(Type resultType, Class<?> resultClass, String result)
   {
      LogUtil.e(result);
      return result;
   }
}
