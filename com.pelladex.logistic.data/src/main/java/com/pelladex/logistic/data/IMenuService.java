package com.pelladex.logistic.data;

import java.util.List;

/** used to collect menu implementations */
public interface IMenuService {
	/**
	 * Each implementation adds its own entries. An empty list adds none.
	 */
	public List<IMenuVoice> getMenuVoices();
}
