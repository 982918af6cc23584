/*
 * Declares nothing beyond BaseModule, so it carries only inherited members.
 */
package com.oblezo.meifeng.network.module;

public class VideoListModule extends BaseModule {
}
