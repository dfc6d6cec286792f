/*
 * Adds nothing to VersionBean; constructors are not inherited, so only the implicit no-argument
 * one exists.
 */
package com.ch.sys.sdk.bean;

public class VersionBeanImpl extends VersionBean {
}
