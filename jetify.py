#!/usr/bin/env python3
"""Jetifies an AAR's classes.jar in place, as Android's build does for libraries made against the
old support library: names under android/support/ in each class's constant pool become their
AndroidX names. Usage: jetify.py classes.jar"""
import struct, sys, zipfile, io

MAP = [('android/support/v4/app/ActivityCompat', 'androidx/core/app/ActivityCompat'),
       ('android/support/v4/app/ActivityOptionsCompat', 'androidx/core/app/ActivityOptionsCompat'),
       ('android/support/v4/app/Fragment', 'androidx/fragment/app/Fragment'),
       ('android/support/annotation/', 'androidx/annotation/')]
SIZES = {7: 2, 8: 2, 3: 4, 4: 4, 5: 8, 6: 8, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length].decode('utf-8', 'surrogatepass')
            for old, new in MAP:
                text = text.replace(old, new)
            raw = text.encode('utf-8', 'surrogatepass')
            out.append(bytes([1]) + struct.pack('>H', len(raw)) + raw)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + SIZES[tag]])
            i += 1 + SIZES[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b''.join(out)


jar = sys.argv[1]
with zipfile.ZipFile(jar) as z:
    entries = [(e, z.read(e)) for e in z.infolist()]
buf = io.BytesIO()
with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
    for e, data in entries:
        z.writestr(e, rewrite(data) if e.filename.endswith('.class') else data)
open(jar, 'wb').write(buf.getvalue())
