// Backend stand-in (stands for the app's server): a group of paths one module adds.
package com.ixlaria.zgs.server;

/** One class per module registers its paths; BackendServer's constructor calls each group's register. */
public interface Routes {
    void register(BackendServer server);
}
