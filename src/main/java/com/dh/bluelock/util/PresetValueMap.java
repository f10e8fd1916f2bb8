/*
 * Map preloaded at construction with a single fixed key-value entry.
 */
package com.dh.bluelock.util;

import java.util.HashMap;

final class PresetValueMap  extends HashMap {
	PresetValueMap() {
		put("ffd1", 0x20);
	}
}
