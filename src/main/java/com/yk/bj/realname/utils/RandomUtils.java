/*
 * Returns a random three-digit decimal string, from 100 to 999 inclusive.
 */
package com.yk.bj.realname.utils;

import java.util.Random;

public class RandomUtils {

  /**
   * 生成一个三位随机数字符串
   */
  public static String getNum(){
    Random random = new Random();
    int suiji = random.nextInt(900) + 100;
    return suiji + "";
  }
}
