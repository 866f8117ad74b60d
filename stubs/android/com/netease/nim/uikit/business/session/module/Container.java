// Stands in for the UIKit's session Container.
package com.netease.nim.uikit.business.session.module;

public class Container {
    public final ModuleProxy proxy;

    public Container(ModuleProxy proxy) {
        this.proxy = proxy;
    }
}
