package com.ralderia.extra;

import com.ralderia.banner.BannerModule;

/**
 * The banner module as the module list registers it.
 */
public class RegisteredBannerModule extends BannerModule {
}
