package com.obsarex.butterflieslite;

/**
 * The sprite sheets load the same way as the backgrounds, through TextureHelper.loadTexture.
 */
public class TextureHelperButterfly extends TextureHelper
{
}
