/*
 * A plain holder that pairs an Int lever with a list of Flast records, each made of four Strings.
 */
package com.dradavia.femalefitness.data

import java.util.ArrayList

class FlastStorge(var lever: Int, var arrFlast: ArrayList<Flast>) {

    class Flast(
        var implementationDate: String,
        var calo: String,
        var duration: String,
        var exercise: String
    )

}
