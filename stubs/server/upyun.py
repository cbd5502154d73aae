# Stand-in for the UpYun store: the REST API (PUT/GET http://v0.api.upyun.com/<bucket>/<path>, as the
# served UpYun SDK sends it) and the buckets' file hosts that serve the stored pictures.
import hashlib, json, re, struct, zlib

API = 'v0.api.upyun.com'


def bucket_of(state, host):
    """'' for the REST host, the bucket for a file host, None for other hosts."""
    return '' if host == API else state.data['filehosts'].get(host)


def url_of(state, key):
    """Public URL of a stored key '/<bucket>/<path>'."""
    bucket, path = key[1:].split('/', 1)
    host = next((h for h, b in state.data['filehosts'].items() if b == bucket), API + '/' + bucket)
    return 'http://%s/%s' % (host, path)


def find(state, path):
    """Key of the stored file with this path in any bucket (the app sends paths without bucket)."""
    with state.lock:
        return next((k for k in state.files if k.split('/', 2)[2] == path.lstrip('/')), None)


def image_info(b):
    """(type, width, height, frames) read from a PNG, JPEG or GIF header, or None."""
    if b[:8] == b'\x89PNG\r\n\x1a\n':
        w, h = struct.unpack('>II', b[16:24])
        i = b.find(b'acTL')
        return 'PNG', w, h, struct.unpack('>I', b[i + 4:i + 8])[0] if 0 < i < b.find(b'IDAT') else 1
    if b[:6] in (b'GIF87a', b'GIF89a'):
        w, h = struct.unpack('<HH', b[6:10])
        p, frames = 13 + (3 << (b[10] & 7) + 1 if b[10] & 0x80 else 0), 0
        while p < len(b) and b[p] != 0x3B:
            if b[p] == 0x2C:
                frames += 1
                p += 10 + (3 << (b[p + 9] & 7) + 1 if b[p + 9] & 0x80 else 0) + 1
            else:
                p += 2
            while p < len(b) and b[p]:
                p += b[p] + 1
            p += 1
        return 'GIF', w, h, frames
    if b[:2] == b'\xff\xd8':
        p = 2
        while p + 9 < len(b) and b[p] == 0xFF:
            m, n = b[p + 1], struct.unpack('>H', b[p + 2:p + 4])[0]
            if 0xC0 <= m <= 0xCF and m not in (0xC4, 0xC8, 0xCC):
                h, w = struct.unpack('>HH', b[p + 5:p + 9])
                return 'JPEG', w, h, 1
            p += 2 + n
    return None


def png(w, h, rgb):
    """A solid-colour PNG."""
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    rows = (b'\0' + bytes(rgb) * w) * h
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')


def seed(state):
    """Makes a placeholder picture, its colour from its name, for every file-host URL the data names."""
    def walk(v):
        if isinstance(v, dict):
            v = list(v.values())
        if isinstance(v, list):
            for x in v:
                walk(x)
        elif isinstance(v, str) and v.startswith('http://'):
            host, _, path = v[7:].partition('/')
            if state.data['filehosts'].get(host):
                state.files['/%s/%s' % (state.data['filehosts'][host], path)] = png(48, 48, hashlib.md5(v.encode()).digest()[:3])
    walk(state.data)


def handle(state, req):
    bucket = bucket_of(state, req.host)
    key = req.path.split('!')[0] if bucket == '' else '/' + bucket + req.path.split('!')[0]
    if req.method == 'PUT' and bucket == '':
        if not re.match(r'upyun \S+:\S+$', req.headers.get('authorization', ''), re.I):  # signature unchecked
            return 401, {}, b'{"msg": "need authorization"}'
        md5 = req.headers.get('content-md5')
        if md5 and md5.lower() != hashlib.md5(req.body).hexdigest():
            return 400, {}, b'{"msg": "Content-MD5 mismatch"}'
        with state.lock:
            state.files[key] = req.body
        info = image_info(req.body)
        hd = dict(zip(('x-upyun-file-type', 'x-upyun-width', 'x-upyun-height', 'x-upyun-frames'), map(str, info))) if info else {}
        return 200, hd, b''
    with state.lock:
        data = state.files.get(key)
    if req.method in ('GET', 'HEAD') and data is not None:
        t = (image_info(data) or ('octet-stream',))[0].lower()
        return 200, {'Content-Type': ('image/' if t != 'octet-stream' else 'application/') + t}, data
    return 404, {}, json.dumps({'msg': 'file or directory not found'}).encode()
