/*
 * Callbacks every ad source uses to report results, tagged by source or flow code.
 */
package com.cy.android.ad;

/**
 * 简单第三方广告、追追广告接口
 */
public interface CommonADLoadListener {
  void onThirdFinished(int come,Object obj);
  void onThirdFailed(int come);
  void onZhuizhuiFinished(int come,Object obj);
  void onZhuizhuiFailed(int come);
}
