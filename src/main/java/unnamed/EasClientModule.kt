/*
 * Declares an Expo module named EASClient whose two properties each return a constant value.
 */
package unnamed

import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition

class EasClientModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("EASClient")

    Property("clientID") {
      ""
    }
    Property("deterministicUniformValue") {
      0.0f
    }
  }
}
