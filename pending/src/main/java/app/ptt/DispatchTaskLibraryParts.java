// Library-internal parts of the R8-merged class DispatchTask (app/ptt/DispatchTask.java).
// Case 3 is androidx.core's window-insets animation start runnable (obfuscated Q.V_2, A0.l), case 4
// Firebase Messaging's message-handled acknowledgement (obfuscated h2, J2), and the default case with
// its constructor is androidx.fragment's special-effects operation runnable (obfuscated n0, c). They use
// package-private or unmapped obfuscated library types, so they cannot compile outside their library.
// They are kept here verbatim, out of the build.

// ---- DispatchTask.java lines 39-45: fragment-operation constructor
    public DispatchTask(n0.h_2 controller, ArrayList arrayList, n0.N_2 operation) {
        this.kind = 5;
        this.third = controller;
        this.first = arrayList;
        this.second = operation;
    }


// ---- DispatchTask.java lines 96-98: body of case 3
                Q.V_2.h((View) this.first, (A0.l) obj);
                ((ValueAnimator) this.third).start();
                return;

// ---- DispatchTask.java lines 100-140: body of case 4
                CountDownLatch countDownLatch = (CountDownLatch) this.third;
                h2.a_2 message = (h2.a_2) obj;
                Intent intent = message.o;
                String stringExtra = intent.getStringExtra("google.message_id");
                // With neither message id extra, no request is built; the latch is still handed to
                // a completion listener, as in the sending path.
                if (TextUtils.isEmpty(stringExtra == null ? intent.getStringExtra("message_id") : stringExtra)) {
                    Task task = Tasks.forResult(null);
                    h2.h_2 executor = h2.h_2.p;
                    task.addOnCompleteListener(executor, new J2.l(countDownLatch));
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent2 = message.o;
                String stringExtra2 = intent2.getStringExtra("google.message_id");
                if (stringExtra2 == null) {
                    stringExtra2 = intent2.getStringExtra("message_id");
                }
                bundle.putString("google.message_id", stringExtra2);
                Intent intent3 = message.o;
                // The product id is added only when the extra exists, so the default of 0 is never
                // stored.
                if (intent3.hasExtra("google.product_id")) {
                    productId = Integer.valueOf(intent3.getIntExtra("google.product_id", 0));
                }
                if (productId != null) {
                    bundle.putInt("google.product_id", productId.intValue());
                }
                bundle.putBoolean("supports_message_handled", true);
                h2.n_2 client = h2.n_2.d((Context) this.first);
                // The counter is read and incremented under the client's lock so concurrent tasks
                // get distinct request ids; i is reused for the id because kind is no longer
                // needed.
                synchronized (client) {
                    i = client.a;
                    client.a = i + 1;
                }
                Task task = client.e(new h2.m_2(i, 2, bundle, 0));
                h2.h_2 executor = h2.h_2.p;
                task.addOnCompleteListener(executor, new J2.l(countDownLatch));
                return;

// ---- DispatchTask.java lines 142-152: body of the default case
                ArrayList arrayList = (ArrayList) this.first;
                n0.N_2 operation = (n0.N_2) obj;
                // The operation is removed and handled only if still listed, so a second run does
                // nothing.
                if (arrayList.contains(operation)) {
                    arrayList.remove(operation);
                    ((n0.h_2) this.third).getClass();
                    c.b_2.b(operation.c_3.S, operation.a);
                    return;
                }
                return;
