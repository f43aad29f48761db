// Stand-in for the bitmap-combining library's grid layout: up to four pictures in a 2x2 grid.
package com.othershe.combinebitmap.layout;

public class DingLayoutManager {
}
