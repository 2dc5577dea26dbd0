/*
 * Orders local files by file name length first and compares names lexicographically only when the
 * lengths match, so "9.jpg" sorts before "10.jpg".
 */
package com.cy.android.util.local;

import com.cy.android.model.LocalReadV2;

import java.util.Comparator;

public class FileComparator implements Comparator<LocalReadV2> {
    @Override
    public int compare(LocalReadV2 lhs, LocalReadV2 rhs) {
        String n1 = lhs.getFileName();
        String n2 = rhs.getFileName();
        if(n1.length() == n2.length()){
            return n1.compareTo(n2);
        }else if(n1.length()>n2.length()){
            return 1;
        }else{
            return -1;
        }
    }
}
