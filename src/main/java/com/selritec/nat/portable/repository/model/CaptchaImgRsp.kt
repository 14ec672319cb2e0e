/*
 * Pairs an image id with the image content, which is carried as a string.
 */
package com.selritec.nat.portable.repository.model

data class CaptchaImgRsp(
    val imgId: String,
    val img: String
)
