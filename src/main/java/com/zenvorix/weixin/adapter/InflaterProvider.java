/*
 * Supplies a LayoutInflater to a Kotlin lazy initializer. The Lambda is given arity 0 to match
 * Function0, and invoke builds the inflater from the stored context.
 */
package com.zenvorix.weixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InflaterProvider extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
    final Context context;

    @Override
    public final LayoutInflater invoke() {
        return LayoutInflater.from(context);
    }

    InflaterProvider(Context context) {
        super(0);
        this.context = context;
    }
}
