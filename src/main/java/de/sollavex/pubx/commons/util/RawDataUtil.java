package de.sollavex.pubx.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.regex.Pattern;

public class RawDataUtil {
  public final static String NULL_UNICODE = "\u0000";
  
  public final static char CHAR_BACKSPACE = 8;
  public final static char CHAR_ETX       = 3;
  public final static char CHAR_STX       = 2;
  public final static char CHAR_Z         = 'Z';
  
  public final static char CHAR_N_TILDE   = 31;
  
  private RawDataUtil() {}
  
  public static String[] splitSegment(String segment, String elementSeparator) {
    return segment.split(Pattern.quote(elementSeparator));
  }
  
  public static String[] splitSegment(String segment, String elementSeparator, int atLeast) {
    String[] result = splitSegment(segment, elementSeparator);
    
    if (result.length < atLeast) {
      result = Arrays.copyOf(result, atLeast);
    }
    
    return result;
  }
  
  public static char[] firstLine(InputStream inputStream,
                                 String encoding,
                                 int charCount)
  throws IOException
  {
    Reader reader;
    
    if (encoding == null) {
      reader = new InputStreamReader(inputStream);
    } else {
      reader = new InputStreamReader(inputStream, encoding);
    }
    
    char[] firstLine = new char[charCount];
    reader.read(firstLine);
    
    return firstLine;
  }
  
  public static boolean isOneOf(char c, char[] charList) {
    boolean result = false;
    
    if (charList != null && charList.length > 0) {
      for (char ignoredCharacter : charList) {
        result |= c == ignoredCharacter;
      }
    }
    
    return result;
  }
  
  public static boolean startsWithPattern(byte[] byteArray, byte[] pattern) {
    if (pattern.length > byteArray.length) {
      return false;
    }
    
    for (int i = 0; i < pattern.length; i++) {
      if (byteArray[i] != pattern[i]) {
        return false;
      }
    }
    
    return true;
  }
}
