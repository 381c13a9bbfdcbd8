/*
 * Stand-in for the Aliyun player's IPlayer interface: only its completion listener type.
 */
package com.aliyun.player;

public interface IPlayer {

    interface OnCompletionListener {

        void onCompletion();
    }
}
