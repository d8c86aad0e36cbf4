package com.renvanex.woa.core;

import com.renvanex.woa.WoaInstance;
import com.renvanex.woa.action.WoaService;

/**
 * The sign-in plugin WoaSdk loads: a WoaInstance forwarding to the service calls.
 */
public class WoaPlugin extends WoaInstance {
	public WoaPlugin() {
		// The class given here is where the plugin's forwarded calls land.
		super(WoaService.class);
	}
}
