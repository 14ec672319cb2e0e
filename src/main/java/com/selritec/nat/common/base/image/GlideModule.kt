/*
 * Lets Glide's annotation processor generate the app-wide Glide API.
 */
package com.selritec.nat.common.base.image

import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule: AppGlideModule()
