/*
 * Maps a star count to the drawable id of its star image.
 */
package draravo.hefei.ah.com.draravo.utils;

import draravo.hefei.ah.com.draravo.R;

/**
 * 返回星级客星的图片资源
 */

public class StartCountRes {


    public static int getResource(int startCount){
        switch (startCount){
            case 1:
                return R.mipmap.one_start;

            case 2:
                return R.mipmap.two_start;

            case 3:
                return R.mipmap.three_start;

            case 4:
                return R.mipmap.four_start;

            case 5:
                return R.mipmap.five_start;
            default:
                // Counts outside 1 to 5, including 0 and negatives, get -1, which is not a valid
                // resource id and must be checked by the caller.
                return  -1;
        }
    }
}
