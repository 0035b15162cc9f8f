/*
 * Returns a new SignCodec on each call, whatever ComponentType is passed.
 */
package com.telvovex.sdk.common.crypto;

/**
 * 加解密组件工厂
 */
public final class ComponentFactory {

	public enum ComponentType {
		DEFAULT
	}

	public static SignCodec create(ComponentType type) {
		return new SignCodec();
	}
}
