// Stand-in for React Native's ReadableArray, the arguments of a view command; no members are called.
package com.facebook.react.bridge;

public interface ReadableArray {}
