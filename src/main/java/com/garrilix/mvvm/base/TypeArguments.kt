package com.garrilix.mvvm.base

import java.lang.reflect.ParameterizedType

/** The class given as type argument [index] where [obj]'s class (or a superclass) fills in its base's generics. */
@Suppress("UNCHECKED_CAST")
internal fun <T> typeArgument(obj: Any, index: Int): Class<T> {
    var type = obj.javaClass.genericSuperclass
    while (true) {
        if (type is ParameterizedType) {
            val arg = type.actualTypeArguments[index]
            if (arg is Class<*>) return arg as Class<T>
            type = (type.rawType as Class<*>).genericSuperclass
        } else {
            type = (type as Class<*>).genericSuperclass
        }
    }
}
