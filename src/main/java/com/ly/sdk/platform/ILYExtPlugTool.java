package com.ly.sdk.platform;

/**
 * SDK插件的辅助处理工具
 */
public interface ILYExtPlugTool {
}
