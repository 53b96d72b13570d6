/*
 * Holds one class that implements several interfaces, mostly with constant or empty overrides,
 * plus a companion of unrelated static helpers. The helpers rebuild annotation attribute sets,
 * assemble a z_2 from a configured a0_2 builder, test types for a special nullable case, and
 * replace exact-range text spans. They also mix int hash bits and size hash capacities. The
 * companion's three instances and attribute array are created once and shared.
 */
package app.util2

import android.text.SpannableStringBuilder

import util.collections.t_2

import com.google.android.gms.internal.measurement.ba_2
import com.velvetro.swishLive.R

import cp.e_2
import cp.v0_2
import cp.z0_2

import dp.h_2

import java.util.ArrayList

import m1.a0_2
import m1.z_2

import no.l_2

import oh.m_2

import sc.c1_2
import sc.f1_2

import types.a1_2
import types.e0_2

import to.g
import to.k_2

import u9.j_2
import u9.v_2

import wc.f_2

import zo.o_2

@Suppress("UNCHECKED_CAST")
class TypeUtils :
  ou.a_2<Any?>,
  ar.a_2.c_2<Any?>,
  m_2<Any?>,
  c1_2<Any?>,
  f_2<Void?, Boolean>,
  j_2{
    /**
     * Throws ClassCastException when o is not a z0_2; otherwise maps each element of its e()
     * through F0_2 into a new list.
     */
    override fun a(o: Any?): Iterable<Any?> {
      val parameter = o as z0_2
      iq.b_2.a_5
      return (parameter.e() as Iterable<z0_2>).map { it.F0_2() }
    }

    override fun b() {
    }

    override fun c(): Any? {
      f1_2.a
      return ba_2.e.c().e()
    }

    /**
     * Ignores its argument, including null, and always returns what wc.j_2.e gives for true.
     */
    override fun f(o: Void?): wc.g<Boolean> {
      return wc.j_2.e(true)
    }

    /**
     * Each call returns a new empty list, so callers never share one.
     */
    override fun i(): Any? {
      return ArrayList<Any?>()
    }

    override fun n(value: u9.t_2) {
    }

    /**
     * Ignores both arguments and builds a new u9.g on every call.
     */
    override fun o(id: Int, type: Int): v_2 {
      return u9.g()
    }

    companion object {
      @JvmField
      val defaultInstance = TypeUtils()
      @JvmField
      val altInstance = TypeUtils()
      @JvmField
      val sharedInstance = TypeUtils()
      @JvmField
      val timelineAttrs = intArrayOf(R.attr.accelerationOffset, R.attr.advancedInformationMode, R.attr.autoZoomEnabled,
        R.attr.displayFrameInsteadOfFractionOfSecond, R.attr.drawInsideSelectedArea, R.attr.drawOutsideSelectedArea,
        R.attr.durationTimeBackgroundColor, R.attr.durationTimeTextColor, R.attr.interpolateIndicatorColor,
        R.attr.limitReachedColorAnimationTime, R.attr.pauseWhenSeeking, R.attr.rubberBandOffset,
        R.attr.showTimeInMaxLabel, R.attr.showTimeInMinLabel, R.attr.targetFrameImageAspect,
        R.attr.timeLineOutsideAlpha, R.attr.timeLineRangeBorderThickness, R.attr.timeLineRangeCornerRadius,
        R.attr.timeLineRangeThumbColor, R.attr.timeLineRangeThumbHasDefaultColor,
        R.attr.timeLineRangeThumbLimitReachedColor, R.attr.timeLineRangeThumbMarkColor,
        R.attr.timeLineRangeThumbMarkHeight, R.attr.timeLineRangeThumbMarkLimitColor,
        R.attr.timeLineRangeThumbMarkThickness, R.attr.timeLineRangeThumbMarkWidth,
        R.attr.timeLineRangeThumbTouchOffset, R.attr.timeLineRangeThumbWidth, R.attr.timeLineSelectedAreaColor,
        R.attr.timeLineThumbColor, R.attr.timeLineThumbWidth, R.attr.timeLineThumpPadding)
      @JvmStatic
      fun setFromIterable(annotations: h_2): a1_2 {
        // Empty input returns the shared a1_2.f instead of building a new set.
        return if (annotations.isEmpty()) {
          a1_2.f
        } else {
          a1_2.a_2.c(gc.b_2.C(sq.k_2(annotations)))
        }
      }
      /**
       * Drops the existing annotation attribute and, when the given annotations are not empty,
       * adds a new one built from them.
       */
      @JvmStatic
      fun replaceAttributes(attributes: a1_2, annotations: h_2): a1_2 {
        var result = attributes
        // If the set already holds this exact annotations object (identity, not equality), nothing
        // is rebuilt.
        if (sq.l_2.a(result) === annotations) {
          return result
        }
        val existing = sq.l_2.b(result)
        if (existing != null) {
          // Keeps every attribute not equal to the old one; if the count is unchanged nothing was
          // dropped, so the original set is reused.
          val withoutExisting: a1_2? = if (!result.isEmpty()) {
            val remaining = ArrayList<Any?>()
            for (attribute in result.d) {
              if (attribute != existing) {
                remaining.add(attribute)
              }
            }
            if (remaining.size != result.d.c()) {
              a1_2.a_2.c(remaining)
            } else {
              result
            }
          } else {
            result
          }
          if (withoutExisting != null) {
            result = withoutExisting
          }
        }
        // With no annotations, the set is returned with the old attribute removed and nothing
        // added.
        if (!annotations.iterator().hasNext() && annotations.isEmpty()) {
          return result
        }
        val attribute = sq.k_2(annotations)
        val key = attribute.b()
        // The new attribute is added only when the slot for its key is empty after removal; an
        // occupied slot leaves the set as is.
        val index = a1_2.e.b(key)
        if (result.d.get(index) == null) {
          result = if (result.isEmpty()) {
            a1_2(gc.b_2.C(attribute))
          } else {
            a1_2.a_2.c(t_2.v0(attribute, t_2.G0(result) as Collection<*>))
          }
        }
        return result
      }
      @JvmStatic
      fun buildOptions(optionsBuilder: l_2<a0_2, Unit>): z_2 {
        val builder = a0_2()
        // The lambda runs on a fresh builder before any field is read, so the result reflects its
        // settings; the second and fourth z_2 arguments are always false.
        optionsBuilder.invoke(builder)
        val firstFlag = builder.b
        val animations = builder.a
        val targetId = builder.c
        val secondFlag = builder.d
        return z_2(firstFlag, false, targetId, false, secondFlag, animations.a, animations.b, animations.c, animations.d)
      }
      /**
       * Returns the only parameter whose kind is 1, or null when there is none or more than one.
       */
      @JvmStatic
      fun findSingleValueParameter(descriptor: g): k_2? {
        // Any parameter that is not a k_2 throws ClassCastException during the scan.
        return (descriptor.parameters as Iterable<*>).singleOrNull { (it as k_2).k() == 1 } as k_2?
      }
      @JvmStatic
      fun isNullableTypeParameter(type: e0_2): Boolean {
        val classifier = type.M0().a()
        val typeParameter = if (classifier is v0_2) classifier else null
        if (typeParameter == null) {
          return false
        }
        // Recurses into isSpecialNullableType with the type derived from the parameter, which may
        // call back here.
        return isSpecialNullableType(ca.k_2.m(typeParameter))
      }
      @JvmStatic
      fun isSpecialNullableType(type: e0_2): Boolean {
        val classifier = type.M0().a()
        // The right side of || runs only when the left side is false, so the mutual recursion
        // continues only for type parameters.
        return (classifier != null && eq.k_2.b(classifier) && iq.b_2.g(classifier as e_2) != o_2.g) || isNullableTypeParameter(type)
      }
      /**
       * Scrambles the bits of an int (multiply, rotate, multiply) for hash spreading.
       */
      @JvmStatic
      fun mixHash(input: Int): Int {
        // The product is computed as Long and truncated to its low 32 bits, matching Int overflow.
        return Integer.rotateLeft((-862048943L * input).toInt(), 15) * 461845907
      }
      /**
       * Removes spans of the same class covering exactly the same range with flags 33
       * (exclusive-exclusive), then sets the new span with those flags.
       */
      @JvmStatic
      fun replaceSpan(builder: SpannableStringBuilder, span: Any, start: Int, end: Int){
        // getSpans also returns spans that only overlap the range; the checks spare those and any
        // with other flags.
        for (existing in builder.getSpans(start, end, span.javaClass)) {
          if (builder.getSpanStart(existing) == start && builder.getSpanEnd(existing) == end && builder.getSpanFlags(existing) == 33) {
            builder.removeSpan(existing)
          }
        }
        builder.setSpan(span, start, end, 33)
      }
      /**
       * Rounds the size (at least 2) to a power of two, doubling it when the size exceeds
       * 1.2 times the highest one bit; overflow yields 1073741824.
       */
      @JvmStatic
      fun calculateCapacity(expectedSize: Int): Int {
        val max = Math.max(expectedSize, 2)
        val highestOneBit = Integer.highestOneBit(max)
        // Examples: 5 gives highest bit 4, and 5 > 4 (4.8 truncated), so 8; 4 stays 4; 0 becomes 2
        // and stays 2.
        if (max > (1.2 * highestOneBit).toInt()) {
          val doubled = highestOneBit shl 1
          // Shifting 1073741824 left overflows to a negative value, so that case is capped.
          return if (doubled <= 0) {
            1073741824
          } else {
            doubled
          }
        }
        return highestOneBit
      }
    }
  }
