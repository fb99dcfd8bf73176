/*
 * Declares twelve version constants, with ordinals following declaration order.
 */
package com.ixvivel.xmxtcommonlib.utils;

//版本枚举
public enum VerEnum {
    MobileXMXT, MobileZLJC, MobileZLYS, MobileAQJC,MobileJLPZ,MobileWZYS,MobileTZGL,MobileJZQY,MobileFHYS,MobileXCSY,MobileSGJL,MobileAQYS
}
