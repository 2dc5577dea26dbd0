/*
 * Wraps a list of danmaku entries as a data source for the parser; release empties that same list.
 */
package com.cy.android.article;

import java.util.List;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class ModelSource implements IDataSource<List<BaseDanmakuData>> {
	private List<BaseDanmakuData> list;

	public ModelSource(List<BaseDanmakuData> list) {
		this.list = list;
	}

	@Override
	public List<BaseDanmakuData> data() {
		return list;
	}

	@Override
	public void release() {
		list.clear();
	}

}
