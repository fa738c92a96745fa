// Stand-in for Expo's Queues: where the host runs a function's body.
package expo.modules.kotlin

enum class Queues { MAIN, DEFAULT }
