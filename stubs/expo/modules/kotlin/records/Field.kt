// Stand-in for Expo's records.Field: marks a property of a record that crosses to JavaScript.
package expo.modules.kotlin.records

@Retention(AnnotationRetention.RUNTIME)
annotation class Field
