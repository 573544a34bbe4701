// Stand-in for the tracker SDK's currency codes: a plain stand-in with the one the app sends.
package commerce

enum class CurrencyCode { USD }
