// Stand-in for MarsDaemon's DaemonConfigurations: the two keep-alive processes (persistent and
// assistant), each with its process, service and receiver, and the listener told of their start.
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonConfigurations {

    final DaemonConfiguration persistentConfig;
    final DaemonConfiguration assistantConfig;
    final DaemonListener listener;

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration assistantConfig,
                                DaemonListener listener) {
        this.persistentConfig = persistentConfig;
        this.assistantConfig = assistantConfig;
        this.listener = listener;
    }

    public static class DaemonConfiguration {
        final String processName;
        final String serviceName;

        /** The receiver serves the native watch, which is not rebuilt, so it is not kept. */
        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
        }
    }

    public interface DaemonListener {
        void onPersistentStart(Context context);

        void onDaemonAssistantStart(Context context);

        /**
         * Nothing here calls it, unlike the library, whose native watch reports through it.
         */
        void onWatchDaemonDaed();
    }
}
