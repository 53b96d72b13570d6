/*
 * Mutable holder for monthly and yearly packages, each null until set.
 */
package app.offers

import com.revenuecat.purchases.Package

data class PremiumOffers(var premiumMonthly: Package? = null, var premiumYearly: Package? = null)
